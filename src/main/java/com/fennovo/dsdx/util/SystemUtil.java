/*
 * Walks every network interface and its addresses and returns the first non-loopback IPv4 address
 * as text. It returns an empty string when none is found or listing fails.
 */
package com.fennovo.dsdx.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 设备信息
 */
public class SystemUtil {

	/**
	 * 本机的 IPv4 地址（第一个非回环地址），没有时为空串
	 */
	public static String GetNetIp() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// IPv6 addresses are skipped; enumeration order decides which address wins
					// when several qualify.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}
}
