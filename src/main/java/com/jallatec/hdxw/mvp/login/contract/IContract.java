package com.jallatec.hdxw.mvp.login.contract;

/**
 * Groups the interfaces of the address lookup and of the login code request.
 */
public interface IContract {

    // 地址解析：根据经纬度获取地址
    interface IAddress{
        void getAddress(double currentLatitude, double currentLongitude, IListener listener);
    }

    /**
     * Both callbacks carry a result string, the failure text included.
     */
    interface IListener {
        void getCodeSuccess(String result);
        void getCodeFailure(String result);
    }

    interface IView {
        void success(String addressData);
        String getPar();
        void showErrInfo(String msg);
    }

    /**
     * Takes the phone number as a string and reports through the same listener as IAddress.
     */
    interface IModel {
        void getMessage(String phoneNumber,IListener listener);
    }

    interface IPresenter {
        void getMessage();
    }
}
