package com.almedor.madrasati.Fragment;

import android.app.Fragment;

/**
 * The drawer's fallback for a position without a screen of its own: an empty page.
 */
public class Fragment1 extends Fragment {
}
