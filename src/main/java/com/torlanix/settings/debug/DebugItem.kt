package com.torlanix.settings.debug

/** An entry of the debug menu. */
sealed class DebugItem(val title: String)

/** Runs action when picked. */
class ExecutionDebugItem(title: String, val action: () -> Unit) : DebugItem(title)

/** Opens a menu of its items when picked. */
class OptionDebugItem(title: String, val items: List<DebugItem>) : DebugItem(title)

/** Asks for on or off when picked, and hands the answer to onChange. */
class SwitchDebugItem(title: String, val onChange: (Boolean) -> Unit) : DebugItem(title)

/** Asks for a text (starting from value) when picked, and hands it to onApply. */
class InputDebugItem(title: String, val value: String, val onApply: (String) -> Unit) : DebugItem(title)
