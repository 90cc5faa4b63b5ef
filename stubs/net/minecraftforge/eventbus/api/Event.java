// Стенд-ин Forge: базовое событие шины, которое можно отменить.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public void setCanceled(boolean cancel) {
        // Any event can be canceled here; Forge throws unless it is cancelable.
        canceled = cancel;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
