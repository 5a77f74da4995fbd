/*
 * Writes the fields of an AppPushNotificationSwitchInput for a request, and is write-only. Each
 * field is written only when its Optional is Present. An Absent field is left out of the payload
 * entirely, while Present(null) writes an explicit null.
 */
package com.torlanix.graphql.api.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.present
import com.torlanix.graphql.api.type.AppPushNotificationSwitchInput

object AppPushNotificationSwitchInput_InputAdapter : Adapter<AppPushNotificationSwitchInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      AppPushNotificationSwitchInput {
    // Input objects are only sent and never decoded, so any call here means the adapter was used
    // where a response is read.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AppPushNotificationSwitchInput
  ) {
    // The check guards the name as well as the value. If only the value were skipped, a dangling
    // key would break the JSON.
    if (value.type is Optional.Present) {
      writer.name("type")
      // present() unwraps the Optional, and nullable() turns a null inside it into JSON null. A
      // non-null enum is written as its rawValue.
      AppPushNotificationEnum_ResponseAdapter.nullable().present().toJson(writer, customScalarAdapters,
          value.type)
    }
    if (value.isEnable is Optional.Present) {
      writer.name("isEnable")
      // Present(false) writes false, while Present(null) writes null.
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.isEnable)
    }
  }
}
