/*
 * Base observer for RxJava streams whose items wrap a payload with a code, a message and a
 * timestamp. onNext picks a branch by code; every success path first copies the server timestamp
 * into HostUtil.serverTime and then passes the payload to the subclass's onSuccess. Subclasses
 * must implement onSuccess and dealSpecialCode and may override _onError. Stream errors also end
 * in dealSpecialCode, so one subclass method handles both server error codes and transport
 * failures.
 */
package com.lormetix.xiangjiaollq.netWork.request;

import com.lormetix.xiangjiaollq.netWork.request.response.BaseResponse;
import com.lormetix.xiangjiaollq.netWork.request.utils.HostUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps BaseResponse envelopes. Codes -1, 0 and 200 deliver data to onSuccess, 401 goes to
 * neither callback, and other codes go to dealSpecialCode.
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

  private final int SUCCESS_CODE_0 = 0;
  private final int SUCCESS_CODE = 200;//成功
  private final int UNAUTHORIZED_CODE = 401;//未授权
  private final int BAD_REQUEST_CODE = 400;//bad_request

  protected abstract void onSuccess(T result);
  protected void _onErrorWithCode(int code,String errorMsg){}

  protected abstract void dealSpecialCode(int code,String errorMsg);
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse<T> model) {
        // A null item is dropped with no callback, so no branch ever reads fields of a null
        // envelope.
        if (model == null) return;
        if (model.getCode() == -1) {
            handleSuccess(model);
            return;
        }
        switch (model.getCode()) {
            case SUCCESS_CODE:
            case SUCCESS_CODE_0:
                handleSuccess(model);
                break;
            // Code 400 and every unlisted code take the same route: dealSpecialCode receives the
            // code and the server's message.
            case BAD_REQUEST_CODE:
                handleBadRequest(model);
                break;
            case UNAUTHORIZED_CODE:
                handleUnauthorized(model);
                break;
            default:
                handleOtherCode(model);
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only a null throwable reaches _onError with the network message. Every real throwable,
        // such as an IO or parse failure, becomes dealSpecialCode(-1, ...). A -1 sent inside an
        // envelope instead goes to onSuccess, so subclasses see the two cases on different
        // callbacks.
        if (e == null) {
            _onError("网络出小差了，请检查网络后重试!");
            return;
        }
        dealSpecialCode(-1,"解析错误");
    }

    private void delealCode(int code){

    }

    /**
     * Success处理
     */
    private void handleSuccess(BaseResponse<T> model) {
        // The timestamp is stored before onSuccess runs, so code in the callback already reads
        // this response's server time.
        HostUtil.serverTime = model.getTimestamp();
        onSuccess(model.getData());

    }

    /**
     * token失效状态回调
     */
    private void handleUnauthorized(BaseResponse<T> model) {
        delealCode(model.getCode());
    }


    /**
     * BadRequest处理
     */
    private void handleBadRequest(BaseResponse<T> model) {
        dealSpecialCode(model.getCode(),model.getMessage());
    }



    private void handleOtherCode(BaseResponse<T> model) {
        dealSpecialCode(model.getCode(),model.getMessage());
    }


    /**
     * 其他错误接口返回
     */
    protected void _onError(String message) {

    }

    @Override
    public void onComplete() {
    }
}
