/*
 * Abstract base for screens that are relative layouts and can be bound to items through Bindable.
 */
package jato.barber.home;

import android.content.Context;
import android.widget.RelativeLayout;

import jato.barber.ui.Bindable;

public abstract class BaseView extends RelativeLayout implements Bindable {
    public BaseView(Context context) {
        super(context);
    }
}
