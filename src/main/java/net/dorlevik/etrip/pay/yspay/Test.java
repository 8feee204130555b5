/*
 * Declares one empty method, test, which does nothing when called.
 */
package net.dorlevik.etrip.pay.yspay;

public class Test {
    public void test() {
    }
}
