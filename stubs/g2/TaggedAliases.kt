/* Alias of BouncyCastle's org.bouncycastle.asn1.ASN1TaggedObject (G_2) and ASN1Primitive (s_2). */
package g2

typealias G_2 = org.bouncycastle.asn1.ASN1TaggedObject
typealias s_2 = org.bouncycastle.asn1.ASN1Primitive
