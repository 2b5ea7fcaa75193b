package app.parcel

import api.ServiceCall
import binder.ParcelWriter
import client.ResultCallback
import client.ServiceClient
import client.ServiceProxy
import core.LinkModule
import inject.InstanceProvider
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.OutputStream
import tv.links.LinkResolver
import ru.quasatec.tv.api.TVLinkExtractor
import tasks.TaskSource

// Serves both as a provider of a LinkResolver and as a call that sends a string array to a bound service
class ParcelServiceBridge : ServiceCall, InstanceProvider {

  @JvmField
  val source : Any
  @JvmField
  val sink : Any

  constructor(source : Any, sink : Any) {
    this.source = source
    this.sink = sink
  }
  /**
   * With this constructor, source is a stream rather than a LinkModule and sink is not an
   * InstanceProvider or String array, so get() and accept() fail their casts.
   */
  constructor() {
    source = ByteArrayOutputStream(512)
    sink = DataOutputStream(source as OutputStream)
  }

  override fun get(): Any {
    // Throws ClassCastException unless source is a LinkModule; nothing else is done with it.
    source as LinkModule
    val extractor = (sink as InstanceProvider).get() as TVLinkExtractor
    return LinkResolver(extractor)
  }

  @Suppress("UNCHECKED_CAST")
  override fun accept(client : Any, taskSource : Any) {
    // sink must hold a String array.
    val array = (sink as Array<String>)
    val serviceClient = client as ServiceClient
    val callback = ResultCallback(taskSource as TaskSource)
    val service = serviceClient.service as ServiceProxy
    val parcel = service.obtainParcel()
    // The callback binder goes into the parcel ahead of the string array.
    ParcelWriter.writeBinder(parcel, callback)
    parcel.writeStringArray(array)
    // Call code 5 on the remote service
    service.transact(5, parcel)
  }
}
