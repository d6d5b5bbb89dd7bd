/*
 * Tracks a two-finger gesture from raw touch events and reports its start, changes and end to a
 * GestureListener. onTouch records a primary pointer on ACTION_DOWN and, on ACTION_POINTER_DOWN,
 * copies a baseline event and picks a secondary pointer. updateFromEvent then measures span
 * vector, midpoint focus, elapsed time and summed pressure against that baseline. When
 * onGestureChange returns true the baseline becomes the current event, so scale and span are
 * measured per step. Lifting a finger either swaps in another remaining pointer and restarts, or
 * ends the gesture.
 */
package sticker.maker.stickers.phedit;

import android.view.MotionEvent;
import android.view.View;

class TouchGestureDetector {

    /**
     * onGestureStart's return value becomes inProgress, and a true result from onGestureChange
     * moves the baseline to the current event.
     */
    interface GestureListener {
        boolean onGestureStart(View view, TouchGestureDetector detector);
        boolean onGestureChange(View view, TouchGestureDetector detector);
        void onGestureEnd(View view, TouchGestureDetector detector);
    }

    /**
     * Gives onGestureEnd an empty body, so subclasses need to implement only start and change.
     */
    abstract static class SimpleGestureListener implements GestureListener {
        @Override
        public void onGestureEnd(View view, TouchGestureDetector detector) {}
    }

    /**
     * Baseline copy made with MotionEvent.obtain; owned here and recycled whenever it is replaced
     * or reset.
     */
    private MotionEvent startEvent;
    /**
     * Copy of the most recent event, recycled and replaced on every update.
     */
    private MotionEvent lastEvent;

    /**
     * Chooses which switch in onTouch handles an event: the idle branch waits for a second finger,
     * the active branch tracks it.
     */
    private boolean inProgress;

    /**
     * Pointer ids are -1 after reset; usePrimary decides which old pointer stays primary when a
     * third finger lands, e.g. primary A, secondary B, usePrimary false, finger C down gives
     * primary B and secondary C.
     */
    private int   primaryPointerId;
    private int   secondaryPointerId;
    private boolean usePrimary;

    private float startDeltaX;
    private float startDeltaY;

    private float startSpan;
    private float startPressure;

    /**
     * Set when a tracked pointer is missing from the baseline or current event; onTouch then
     * ignores events until the next ACTION_DOWN.
     */
    private boolean invalid;

    private final GestureListener listener;

    /**
     * One shared instance overwritten on each update, so a caller holding it sees later values.
     */
    private Vector2D spanVector;

    TouchGestureDetector(GestureListener listener) {
        this.listener = listener;
        this.spanVector = new Vector2D();
    }

    /**
     * Returns the first index that is neither the index of pointerId nor excludedIndex. Passing -1
     * as excludedIndex matches nothing.
     * Returns -1 when no such pointer exists.
     */
    private int findOtherPointer(MotionEvent event, int pointerId, int excludedIndex) {
        // Example: pointers at indices 0, 1, 2, pointerId at index 1 and excludedIndex 0 returns
        // 2; an absent pointerId has index -1 and excludes nothing.
        int pointerCount = event.getPointerCount();
        int pointerIndex = event.findPointerIndex(pointerId);
        for (int i = 0; i < pointerCount; i++) {
            if (i != excludedIndex) {
                if (i != pointerIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * -1 marks the value as not computed yet; updateFromEvent clears it on every update.
     */
    private float currentSpan;

    /**
     * Computed once per update from the current deltas, e.g. deltas 30 and 40 give a span of 50.
     */
    private float getCurrentSpan() {
        if (currentSpan == -1.0f) {
            currentSpan = (float) Math.sqrt(deltaX*deltaX + deltaY*deltaY);
        }
        return currentSpan;
    }

    /**
     * Same lazy scheme as getCurrentSpan, using the baseline deltas.
     */
    private float getStartSpan() {
        if (startSpan == -1.0f) {
            startSpan = (float) Math.sqrt(startDeltaX*startDeltaX + startDeltaY*startDeltaY);
        }
        return startSpan;
    }

    private float deltaX;
    private float deltaY;

    private float scaleFactor;

    private float focusX;
    private float focusY;

    private long  timeDelta;

    private float currentPressure;

    /**
     * Leaves usePrimary untouched, which the pointer-down branch of onTouch relies on after its
     * own reset.
     */
    private void reset() {
        if (this.startEvent != null) {
            this.startEvent.recycle();
            this.startEvent = null;
        }
        if (this.lastEvent != null) {
            this.lastEvent.recycle();
            this.lastEvent = null;
        }
        this.inProgress = false;
        this.primaryPointerId = -1;
        this.secondaryPointerId = -1;
        this.invalid = false;
    }

    /**
     * Requires startEvent to be set; clearing the cached span and scale first makes the getters
     * recompute from this event.
     */
    private void updateFromEvent(View view, MotionEvent event) {
        if (this.lastEvent != null) {
            this.lastEvent.recycle();
        }
        this.lastEvent = MotionEvent.obtain(event);

        this.currentSpan = -1.0f;
        this.startSpan = -1.0f;
        this.scaleFactor = -1.0f;
        this.spanVector.set(0, 0);

        final MotionEvent startEvent = this.startEvent;
        final int startIndexPrimary   = startEvent.findPointerIndex(primaryPointerId);
        final int startIndexSecondary = startEvent.findPointerIndex(secondaryPointerId);

        final int indexPrimary   = event.findPointerIndex(primaryPointerId);
        final int indexSecondary = event.findPointerIndex(secondaryPointerId);

        // A tracked pointer missing from either event makes the gesture invalid; an active gesture
        // gets onGestureEnd before returning.
        if (startIndexPrimary < 0 || startIndexSecondary < 0 || indexPrimary < 0 || indexSecondary < 0) {
            this.invalid = true;
            if (inProgress) {
                this.listener.onGestureEnd(view, this);
            }
            return;
        }

        final float startX1 = startEvent.getX(startIndexPrimary);
        final float startY1 = startEvent.getY(startIndexPrimary);
        final float startX2 = startEvent.getX(startIndexSecondary);
        final float startY2 = startEvent.getY(startIndexSecondary);

        final float x1 = event.getX(indexPrimary);
        final float y1 = event.getY(indexPrimary);
        final float x2 = event.getX(indexSecondary);
        final float y2 = event.getY(indexSecondary);

        final float deltaX = (x2 - x1);
        final float deltaY = (y2 - y1);

        spanVector.set(deltaX, deltaY);

        this.startDeltaX = (startX2 - startX1);
        this.startDeltaY = (startY2 - startY1);
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        // Focus is the midpoint of the two pointers, e.g. x1 100 and x2 200 give focusX 150.
        this.focusX = x1 + deltaX * 0.5f;
        this.focusY = y1 + deltaY * 0.5f;
        // Milliseconds since the baseline event, which moves forward after each accepted change.
        this.timeDelta = event.getEventTime() - startEvent.getEventTime();

        this.currentPressure = event.getPressure(indexPrimary) + event.getPressure(indexSecondary);
        this.startPressure = startEvent.getPressure(startIndexPrimary) + startEvent.getPressure(startIndexSecondary);
    }

    Vector2D getSpanVector() {
        return spanVector;
    }

    float getFocusX() {
        return focusX;
    }

    float getFocusY() {
        return focusY;
    }

    public float getScaleFactor() {
        if (scaleFactor == -1) {
            // Ratio of current to baseline span, e.g. 50 over 25 gives 2; a zero baseline span
            // gives an infinite or NaN float.
            scaleFactor = getCurrentSpan() / getStartSpan();
        }
        return scaleFactor;
    }

    boolean isInProgress() {
        return this.inProgress;
    }

    /**
     * Returns false only while the gesture is invalid; every other event is reported as consumed.
     */
    boolean onTouch(View view, MotionEvent event) {

        final int action = event.getActionMasked();
        // Resetting before the invalid check lets a new touch sequence clear a previous invalid
        // state.
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }

        if (invalid) {
            return false;
        }

        if (!this.inProgress) {
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // start
                    if (startEvent != null) {
                        startEvent.recycle();
                    }
                    startEvent = MotionEvent.obtain(event);
                    this.timeDelta = 0;

                    int newIndex = event.getActionIndex();
                    int primaryIndex = event.findPointerIndex(primaryPointerId);
                    secondaryPointerId = event.getPointerId(newIndex);
                    // Primary is re-picked when no primary was recorded or it is the finger that
                    // just landed; at least two pointers exist here, so findOtherPointer finds
                    // one.
                    if (primaryIndex < 0 || primaryIndex == newIndex) {
                        primaryPointerId = event.getPointerId(findOtherPointer(event, secondaryPointerId, -1));
                    }
                    usePrimary = false;
                    updateFromEvent(view, event);
                    this.inProgress = this.listener.onGestureStart(view, this);
                    break;

                case MotionEvent.ACTION_UP:
                    reset();
                    break;

                // Index 0 is the only pointer on ACTION_DOWN.
                case MotionEvent.ACTION_DOWN:
                    this.primaryPointerId = event.getPointerId(0);
                    usePrimary = true;
                    break;
            }
        }
        else {
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN:

                    // A new finger during a gesture ends it and starts a fresh one with a new
                    // baseline.
                    this.listener.onGestureEnd(view, this);

                    // Saved before reset, which clears both ids to -1.
                    int primary = this.primaryPointerId;
                    int secondary = this.secondaryPointerId;
                    reset();

                    startEvent = MotionEvent.obtain(event);

                    if (usePrimary) {
                        this.primaryPointerId = primary;
                    }
                    else {
                        this.primaryPointerId = secondary;
                    }
                    this.secondaryPointerId = event.getPointerId(event.getActionIndex());
                    usePrimary = false;

                    // Falls back to any other pointer when the kept id is absent or collides with
                    // the new finger.
                    if (event.findPointerIndex(primaryPointerId) < 0 || primaryPointerId == secondaryPointerId) {
                        primaryPointerId = event.getPointerId(findOtherPointer(event, secondaryPointerId, -1));
                    }

                    updateFromEvent(view, event);
                    this.inProgress = this.listener.onGestureStart(view, this);
                    break;

                case MotionEvent.ACTION_MOVE:
                    updateFromEvent(view, event);

                    // Skip updates while the pressure has dropped sharply (finger lifting)
                    if (currentPressure / startPressure > 0.67f && this.listener.onGestureChange(view, this)) {
                        startEvent.recycle();
                        startEvent = MotionEvent.obtain(event);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // With two fingers the earlier ACTION_POINTER_UP has already ended the gesture
                    // and cleared inProgress, so here the state is just reset.
                    reset();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    this.listener.onGestureEnd(view, this);
                    reset();
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // The lifting pointer is still included in this event, so a count above 2
                    // means at least two fingers remain.
                    int pointerCount = event.getPointerCount();
                    int index = event.getActionIndex();
                    int pointerId = event.getPointerId(index);

                    boolean updateGesture = false;

                    if (pointerCount > 2) {
                        if (pointerId == this.primaryPointerId) {
                            // The lifting index is excluded so it cannot be chosen as the
                            // replacement.
                            int newPointerIndex = findOtherPointer(event, this.secondaryPointerId, index);
                            if (newPointerIndex < 0) {
                                updateGesture = true;
                            }
                            else {
                                this.listener.onGestureEnd(view, this);
                                this.primaryPointerId = event.getPointerId(newPointerIndex);
                                usePrimary = true;

                                this.startEvent.recycle();
                                this.startEvent = MotionEvent.obtain(event);
                                updateFromEvent(view, event);
                                this.inProgress = this.listener.onGestureStart(view, this);
                            }
                        }
                        else if (pointerId == this.secondaryPointerId) {
                            int newPointerIndex = findOtherPointer(event, this.primaryPointerId, index);
                            if (newPointerIndex < 0) {
                                updateGesture = true;
                            }
                            else {
                                this.listener.onGestureEnd(view, this);
                                this.secondaryPointerId = event.getPointerId(newPointerIndex);
                                usePrimary = false;

                                this.startEvent.recycle();
                                this.startEvent = MotionEvent.obtain(event);
                                updateFromEvent(view, event);
                                this.inProgress = this.listener.onGestureStart(view, this);
                            }
                        }

                        // After a lift with more than two pointers the baseline is rebuilt from
                        // this event.
                        this.startEvent.recycle();
                        this.startEvent = MotionEvent.obtain(event);
                        updateFromEvent(view, event);
                    }
                    else {
                        updateGesture = true;
                    }

                    if (updateGesture) {
                        updateFromEvent(view, event);

                        int newPointerId = this.primaryPointerId;
                        if (pointerId == newPointerId) {
                            newPointerId = this.secondaryPointerId;
                        }
                        int newPointerIndex = event.findPointerIndex(newPointerId);

                        // Focus moves to the remaining finger before onGestureEnd, so the listener
                        // sees where the gesture stopped.
                        this.focusX = event.getX(newPointerIndex);
                        this.focusY = event.getY(newPointerIndex);
                        this.listener.onGestureEnd(view, this);
                        reset();
                        // The remaining finger becomes primary with usePrimary true, so a later
                        // second finger pairs with it.
                        this.primaryPointerId = newPointerId;
                        usePrimary = true;
                    }
                    break;
            }
        }

        return true;
    }

}
