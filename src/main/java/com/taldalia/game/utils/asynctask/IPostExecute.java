package com.taldalia.game.utils.asynctask;

public interface IPostExecute<Result> {
    void onPostExecute(Result result);
}
