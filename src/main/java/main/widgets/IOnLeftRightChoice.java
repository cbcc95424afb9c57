package main.widgets;

/**
 * Receives the choice of a two-button bar: 0 left (take call), 1 right (decline).
 */
public interface IOnLeftRightChoice {
    void onLeftRightChoice(int choice);

    interface IOnLeftRightProvider {
        void setOnLeftRightListener(IOnLeftRightChoice listener);
    }
}
