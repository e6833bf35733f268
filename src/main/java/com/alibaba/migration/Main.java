/*
 * Entry point that passes the command-line arguments to Migration.run.
 */
package com.alibaba.migration;

public class Main {
    public static void main(String[] args) {
        new Migration().run(args);
    }
}
