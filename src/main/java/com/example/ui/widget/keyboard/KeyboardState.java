/*
 * Holds a pointer position and a press time, all starting at zero; reset puts every field back to
 * zero so one instance can be reused.
 */
package com.example.ui.widget.keyboard;

public class KeyboardState {
    private int pointerX;
    private int pointerY;
    private long downTime;

    public KeyboardState(){
        pointerX=0;
        pointerY=0;
        downTime=0;
    }

    public int getPointerX() {
        return pointerX;
    }

    public void setPointerX(int pointerX) {
        this.pointerX = pointerX;
    }

    public int getPointerY() {
        return pointerY;
    }

    public void setPointerY(int pointerY) {
        this.pointerY = pointerY;
    }

    public void reset() {
        pointerX = 0;
        pointerY = 0;
        downTime = 0;
    }
}
