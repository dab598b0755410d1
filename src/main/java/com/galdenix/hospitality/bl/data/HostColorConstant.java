/*
 * Maps a host status code to a button background colour for the touch UI.
 */
package com.galdenix.hospitality.bl.data;

import com.galdenix.core.ui.touch.TouchButton;

import java.awt.Color;

public class HostColorConstant {

    public HostColorConstant() {
        //do nothing
    }

    /**
     * Get Host Color Background depend on status
     *
     * @param hostStatus
     *            Host Status
     * @return Color
     */
    public static Color getButtonBackgroundColor(String hostStatus) {
        // Comparing from the literal side keeps a null status from throwing; null falls through to
        // the default like any unknown code.
        if ("KSNG".equals(hostStatus)) {
            return Color.green;
        } else if ("DINE".equals(hostStatus)) {
            return Color.yellow;
        } else if ("ORDER".equals(hostStatus)) {
            return Color.blue;
        } else if ("BILL".equals(hostStatus)) {
            return Color.red;
        } else if ("PAID".equals(hostStatus)) {
            return Color.cyan;
        } else if ("RESERVED".equals(hostStatus)) {
            return Color.white;
        }

        // Any other status gets the default background of a newly built TouchButton.
        TouchButton standardButton = new TouchButton();
        return standardButton.getBackground();
    }
}
