package com.fennovo.dsdx.model;

/**
 * The latest app version as the version file describes it (UpdateManager reads it): version
 * code, download address, notes, shown name, lowest version that may update and package size.
 */
public class Version {
	private String version;
	private boolean isnew;
	private String url;
	private boolean force;
	private String info;
	private String vname;
	private int minversion;
	private String apksize;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isIsnew() {
		return isnew;
	}

	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isForce() {
		return force;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public int getMinversion() {
		return minversion;
	}

	public void setMinversion(int minversion) {
		this.minversion = minversion;
	}

	public String getApksize() {
		return apksize;
	}

	public void setApksize(String apksize) {
		this.apksize = apksize;
	}
}
