/*
 * Event carrying the position of a selected tab as an int.
 */
package com.norlalio.com.music.eventcustom;

public class TabSelectedEvent {

    // Selected Tab - Position
    public int position;

    public TabSelectedEvent(int position) {this.position = position;}
}
