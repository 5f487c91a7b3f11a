/*
 * Lists four PK lifecycle actions for a controller to implement: start, cancel, finish and reset.
 */
package com.pelvotec.cn.activity.room.view.pk.outside;

public interface PkControlCallback {

    void startPk();

    void cancelPk();

    void finishPk();

    void resetPk();

}
