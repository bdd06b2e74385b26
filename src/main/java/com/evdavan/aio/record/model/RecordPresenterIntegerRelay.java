package com.evdavan.aio.record.model;

public final class RecordPresenterIntegerRelay implements functions.ArgFunction {
    public final DeleteModelView deleteModelView;

    public RecordPresenterIntegerRelay(DeleteModelView deleteModelView) {
        this.deleteModelView = deleteModelView;
    }

    @Override // functions.ArgFunction
    public final Object invoke(Object value) {
        // The argument must be an Integer or null. Any other type makes the cast throw
        // ClassCastException.
        return DeleteModelView.forwardFeedbackResult(this.deleteModelView, (Integer) value);
    }
}
