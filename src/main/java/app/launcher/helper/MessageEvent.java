/*
 * Immutable event carrying text plus an optional count and flag. Each constructor sets only the
 * fields it takes; the others keep their defaults of empty text, zero and false.
 */
package app.launcher.helper;

public class MessageEvent {
    private String text = "";
    private int count = 0;
    private boolean flag = false;

    public MessageEvent(String text) {
        this.text = text;
    }

    public MessageEvent(String text, int count) {
        this.text = text;
        this.count = count;
    }

    public MessageEvent(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }

    public MessageEvent(String text, boolean flag, int count) {
        this.text = text;
        this.flag = flag;
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
    }

    public boolean isFlag() {
        return flag;
    }
}
