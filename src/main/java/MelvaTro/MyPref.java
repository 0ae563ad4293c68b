package MelvaTro;

import com.pelnerio.viewer.preferences.LoginChekBox;

/**
 * MyPreferences' member record: the same record as LoginChekBox.
 */
public class MyPref extends LoginChekBox {
}
