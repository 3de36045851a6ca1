/*
 * Parses the query part of a URL into a map from parameter names to values. The whole URL is
 * lowercased first, so names and values both come back in lower case.
 */
package com.fennovo.dsdx.util;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    private static String truncateUrlPage(String strURL) {

        String strAllParam = null;

        strURL = strURL.trim();

        strURL = strURL.toLowerCase();

        String[] urlParts = strURL.split("[?]");

        // 解析传入的URL
        if (strURL.length() > 1) {
            // Only the text after the last '?' survives the loop; a URL with no '?', or 0 or 1
            // characters after trimming, gives null.
            if (urlParts.length > 1) {
                for (int i = 1; i < urlParts.length; i++) {

                    strAllParam = urlParts[i];
                }
            }
        }

        return strAllParam;
    }

    public static Map<String, String> urlSplit(String URL) {

        Map<String, String> mapRequest = new HashMap<>();

        String[] arrSplit = null;
        String[] arrSplitEqual = null;

        //截取传入的网址字符串
        String strUrlParam = truncateUrlPage(URL);
        if (strUrlParam == null) {
            return mapRequest;
        }

        //将网址字符串用&作为分隔符进行分隔

        arrSplit = strUrlParam.split("[&]");

        // Example: "Page.html?Id=5&Tag" gives {id=5, tag=""}. Only the first two parts of a pair
        // count, so x=1=2 stores x -> 1. Empty pieces are skipped, and a repeated name keeps its
        // last value.
        for (String arrStrUrlParam : arrSplit) {

            //使用等号=作为分隔符进行分隔
            arrSplitEqual = arrStrUrlParam.split("[=]");

            // 解析出键值
            if (arrSplitEqual.length > 1) {

                // 正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {

                if (!arrSplitEqual[0].isEmpty()) {

                    mapRequest.put(arrSplitEqual[0], "");

                }

            }

        }
        return mapRequest;

    }

    public static String getParam(String url, String name) {

        // Returns null when the name is absent; the name must be in lower case to match.
        return urlSplit(url).get(name);

    }
}
