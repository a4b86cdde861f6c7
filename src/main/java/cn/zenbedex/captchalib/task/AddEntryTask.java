/*
 * Runnable that carries an event type and value and, when run, hands them to the callback's
 * onFailure method, leaving the call to whatever executes it.
 */
package cn.zenbedex.captchalib.task;

public final class AddEntryTask implements Runnable {

    public final int type;
    public final String value;
    public final HttpUtil.Callback2 entry;

    public AddEntryTask(final HttpUtil.Callback2 entry, final int type, final String value) {
        this.entry = entry;
        this.type = type;
        this.value = value;
    }

    @Override
    public void run() {
        entry.onFailure(type, value);
    }
}
