/*
 * Runs the example Activity under Robolectric, prints the texts that the wallet shows and writes a
 * screenshot to target/wallet-example.png. Not a test: run it with the README's start command.
 */
package com.vellazo.wallet.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics mode makes view.draw produce real pixels for the screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletExampleLauncher {
    @get:Rule
    val composeRule = createAndroidComposeRule<WalletExampleActivity>()

    @Test
    fun start() {
        // Waits up to 10 seconds for the version text, taken as the sign that the wallet has
        // composed, before anything is read.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("v6.7.0").fetchSemanticsNodes().isNotEmpty() }
        // One node can carry several Text strings, so each node's list is flattened before
        // printing.
        composeRule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }
            .forEach { println(it) }
        val view = composeRule.activity.window.decorView
        // The bitmap takes the decor view's size; createBitmap throws if either size is zero.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target directory must already
        // exist. PNG is lossless, so the quality value 100 is ignored.
        File("target/wallet-example.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/wallet-example.png")
    }
}
