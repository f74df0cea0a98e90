// Stand-in for Mob's com.mob.OperationCallback: the answer to a MobSDK operation.
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(Throwable t);
}
