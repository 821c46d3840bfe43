/*
 * Wraps one mutable int that can be shifted by whole decimal digits, with named constants whose
 * names give their own values. scaleUp and scaleDown move between such values; for example,
 * VALUE_120 scaled up gives VALUE_1200.
 */
package app.login;

public class NumericCode {
    public static final int VALUE_1 = 1;
    public static final int VALUE_10 = 10;
    public static final int VALUE_12 = 12;
    public static final int VALUE_100 = 100;
    public static final int VALUE_1000 = 1000;
    public static final int VALUE_10000 = 10000;
    public static final int VALUE_100000 = 100000;
    public static final int VALUE_1001 = 1001;
    public static final int VALUE_101 = 101;
    public static final int VALUE_1010 = 1010;
    public static final int VALUE_120 = 120;
    public static final int VALUE_1200 = 1200;
    public static final int VALUE_1201 = 1201;
    public static final int VALUE_10010 = 10010;
    public static final int VALUE_10011 = 10011;
    public static final int VALUE_10100 = 10100;
    public static final int VALUE_10101 = 10101;
    public static final int VALUE_100110 = 100110;
    public static final int VALUE_100111 = 100111;
    public static final int VALUE_100001 = 100001;

    public int value;

    public NumericCode() {
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    // Drops the last decimal digit
    public void scaleDown() {
        // Integer division truncates toward zero: 1201 becomes 120 and -15 becomes -1.
        this.value /= 10;
    }

    // Appends a zero decimal digit
    public void scaleUp() {
        // Values whose magnitude exceeds 214748364 overflow int and wrap around.
        this.value *= 10;
    }
}
