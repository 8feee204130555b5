/*
 * Declares access to the three wheels' chosen strings, setters for them, a way to hide the third
 * wheel, and a selection listener.
 */
package net.dorlevik.etrip.view.wheelpicker.widgets;

/**
 * Three linked wheels: the second wheel's items depend on the first's choice, the third's on the
 * second's.
 */
public interface IWheelRelationPicker {
    String getFirst();

    String getSecond();

    String getThird();

    void hideThird();

    void setOnPickerSelectedListener(WheelRelationPicker.OnPickerSelectedListener listener);

    void setSelectedFirst(String first);

    void setSelectedSecond(String second);

    void setSelectedThird(String third);
}
