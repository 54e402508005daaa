/*
 * Callback a field uses to report a changed value along with its column definition.
 */
package com.cyderix.mobile.view.asi;

import com.cyderix.framework.model.ASIFieldModel;

/**
 * Callback for value change
 *
 */
public interface ASIValueChangeDelegate
{
    void didValueChange(ASIFieldModel asiFieldModel, Object valueObject);
}
