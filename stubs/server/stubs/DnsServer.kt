/*
 * Small working replacement of the DNS resolver that Home's status lookup asks (no outside
 * resolver is reached here): a UDP responder on loopback, built with dnsjava's own message
 * classes, that answers TXT queries with the records it is given and NXDOMAIN otherwise.
 */
package stubs

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import org.xbill.DNS.DClass
import org.xbill.DNS.Flags
import org.xbill.DNS.Message
import org.xbill.DNS.Rcode
import org.xbill.DNS.Section
import org.xbill.DNS.TXTRecord
import org.xbill.DNS.Type

class DnsServer : AutoCloseable {
    /** TXT texts by absolute name, such as "status.example.". */
    val txt = ConcurrentHashMap<String, List<String>>()

    @Volatile
    var answered = 0
        private set

    private val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())

    val port: Int get() = socket.localPort

    init {
        Thread(::serve).apply { isDaemon = true }.start()
    }

    private fun serve() {
        val buffer = ByteArray(512)
        while (!socket.isClosed) {
            val packet = DatagramPacket(buffer, buffer.size)
            runCatching { socket.receive(packet) }.onFailure { return }
            val query = Message(packet.data.copyOf(packet.length))
            val question = query.question
            val answer = Message(query.header.id)
            answer.header.setFlag(Flags.QR.toInt())
            answer.addRecord(question, Section.QUESTION)
            val texts = txt[question.name.toString()]
            if (question.type == Type.TXT && texts != null) {
                texts.forEach { answer.addRecord(TXTRecord(question.name, DClass.IN, 60, it), Section.ANSWER) }
            } else {
                // A name that has TXT texts also gets NXDOMAIN for other query types, where a DNS
                // server answers NOERROR with no records.
                answer.header.rcode = Rcode.NXDOMAIN
            }
            val bytes = answer.toWire()
            socket.send(DatagramPacket(bytes, bytes.size, packet.socketAddress))
            answered++
        }
    }

    override fun close() = socket.close()
}
