package app.util;

import app.util.event.EventBus;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.functions.Consumer;

/**
 * Success handler for the unread-feedback count call, whose answer needs no reply: a successful
 * count is kept in {@link MsgCountHolder} and announced with event 30010 (the feedback screen then
 * updates its menu); anything else is ignored.
 */
public final class ResponseNoOpConsumer implements Consumer<Object> {

    /** Event posted after the unread count changed. */
    public static final int EVENT_MSG_COUNT = 30010;

    public static final ResponseNoOpConsumer INSTANCE = new ResponseNoOpConsumer();

    private ResponseNoOpConsumer() {
    }

    @Override
    public void accept(Object response) {
        if (response instanceof BaseResponse) {
            BaseResponse<?> res = (BaseResponse<?>) response;
            if (res.isResult() && res.getObj() instanceof Number) {
                MsgCountHolder.update(((Number) res.getObj()).intValue());
                EventBus.getDefault().post(EVENT_MSG_COUNT);
            }
        }
    }
}
