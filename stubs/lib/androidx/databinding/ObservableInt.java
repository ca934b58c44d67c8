// Stands in for the unserved data-binding runtime (androidx.databinding:databinding-runtime): ObservableInt.
package androidx.databinding;

/** An observable int: set() notifies the callbacks when the value changes. */
public class ObservableInt extends BaseObservable {
    private int mValue;

    public ObservableInt() {
    }

    public ObservableInt(int value) {
        mValue = value;
    }

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
