/*
 * Defines three activities for the page-view tests: one left plain, one that sets its title in
 * onCreate, and one that supplies its own page name, turns page views on and adds an extra through
 * FCountActivityName.
 */
package com.ixdevel.mwsdk

import android.app.Activity
import android.os.Bundle
import com.netease.gpdd.fcount.FCountActivityName

/** Activities for FCount's automatic page views, in the app's package. */
class GameSettingsActivity : Activity()

class TitledActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Shop front"
    }
}

class NamedActivity : Activity(), FCountActivityName {
    override fun getFCountActivityName() = "Named page"

    override fun fCountPVEnabled() = true

    override fun fCountPVExtras() = mapOf<String, Any>("from" to "named")
}
