package com.tencent.tmgp.yuyue.mgame;

public class GetVersionCode {
    /**
     * @param args
     *            the command line arguments
     */
    public static void main(String[] args) {
        // Hard-coded, so this printed version changes only when edited here.
        String versionNumber = "1.0.6";
        System.out.println(versionNumber);
    }
}
