package com.galdenix.core.ui.touch;

import javax.swing.JButton;

/**
 * Stand-in for the maker's touch UI, which is not rebuilt: a plain Swing button.
 */
public class TouchButton extends JButton {
}
