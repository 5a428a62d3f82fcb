/*
 * A ViewModel whose constructor accepts an Application but does not store it.
 */
package app.core;

import android.app.Application;

public class AppViewModel extends androidx.lifecycle.ViewModel {
    public AppViewModel(Application application) {
        super();
    }
}
