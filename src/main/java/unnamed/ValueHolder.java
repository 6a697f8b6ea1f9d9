/*
 * Mutable holder for a text, string values and a count; reset nulls and zeroes them.
 */
package unnamed;

/**
 * テキスト値を保持するユーティリティクラスです。
 *
 */
public class ValueHolder {

    public String text = null;
    public String[] values = null;
    public int count = 0;

    public void reset() {
        text = null;
        values = null;
        count = 0;
    }

}
