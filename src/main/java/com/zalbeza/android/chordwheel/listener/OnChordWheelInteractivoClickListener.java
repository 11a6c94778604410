package com.zalbeza.android.chordwheel.listener;

public interface OnChordWheelInteractivoClickListener {

    /**
     * Receives the wheel's main click with the tapped sector (1 to 12, 0 outside the ring), and a
     * separate preferences click.
     */
    public void onChordWheelInteractivoClick(int pButton);

    public void onChordWheelInteractivoPreferencesClick();

}
