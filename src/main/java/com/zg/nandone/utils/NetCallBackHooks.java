package com.zg.nandone.utils;

import com.zg.house.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * NetCallBack's hooks, declared in Java so that Kotlin subclasses may override them with either
 * Call<UUData> or Call<UUData?>.
 */
public abstract class NetCallBackHooks implements Callback<UUData> {
    public void onSuccess(Call<UUData> call, Response<UUData> response) {
    }

    @Override
    public void onFailure(Call<UUData> call, Throwable t) {
        LogUtil.INSTANCE.println("zzzz " + t.getMessage());
    }
}
