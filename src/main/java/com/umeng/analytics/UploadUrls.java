/*
 * Static list of upload addresses; tests swap in their own and put the original back afterwards.
 */
package com.umeng.analytics;

/**
 * The upload addresses that ReportSender tries in order. The default is the stand-in collection
 * server on this machine; an app replaces the array with its own addresses.
 */
public class UploadUrls {
    public static String[] urls = { "http://127.0.0.1:8089/report" };
}
