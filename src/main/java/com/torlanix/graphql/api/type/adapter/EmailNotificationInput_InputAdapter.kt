/*
 * Writes an EmailNotificationInput into request JSON and cannot decode one. notificationSwitches
 * is delegated element by element to EmailNotificationSwitchInput_InputAdapter. The two string
 * fields go through NullableStringAdapter. Each field is emitted only when its Optional is
 * Present, so Absent fields are omitted, and Present(null) becomes null.
 */
package com.torlanix.graphql.api.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torlanix.graphql.api.type.EmailNotificationInput

object EmailNotificationInput_InputAdapter : Adapter<EmailNotificationInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EmailNotificationInput {
    // This input type only ever travels to the server, so decoding it is treated as misuse.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: EmailNotificationInput
  ) {
    if (value.notificationSwitches is Optional.Present) {
      writer.name("notificationSwitches")
      // Read the chain from the inside out. obj() wraps each switch's fields in braces, and the
      // first nullable() permits null elements. list() makes the array, the second nullable()
      // permits a null list, and present() unwraps the Optional. For example,
      // Present(listOf(null)) writes [null].
      EmailNotificationSwitchInput_InputAdapter.obj().nullable().list().nullable().present()
          .toJson(writer, customScalarAdapters, value.notificationSwitches)
    }
    if (value.languageType is Optional.Present) {
      writer.name("languageType")
      // languageType and email are written the same way: Present(null) gives null, and
      // Present("x") gives "x".
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.languageType)
    }
    if (value.email is Optional.Present) {
      writer.name("email")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.email)
    }
  }
}
