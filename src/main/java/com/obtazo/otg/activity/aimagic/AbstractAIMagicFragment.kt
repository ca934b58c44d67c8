/*
 * Base fragment with no-op generation and a default cost of 2.
 */
package com.obtazo.otg.activity.aimagic

import androidx.fragment.app.Fragment

abstract class AbstractAIMagicFragment : Fragment() {
    open fun startGenerate() {

    }

    open fun getCost(): Int {
        return 2
    }
}
