/*
 * Each callback gets the channel's start position starPos and its target position endPos.
 */
package com.renberix.topnews.listener;

/**
 * Callbacks of the channel editor: a channel of "mine" moved, or moved between "mine" and "other".
 */
public interface BaseItemListener {

    void onItemMove(int starPos, int endPos);

    void onMoveToMyChannel(int starPos, int endPos);

    void onMoveToOtherChannel(int starPos, int endPos);
}
