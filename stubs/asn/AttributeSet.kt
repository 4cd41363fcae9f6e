/* Readable alias of BouncyCastle's org.bouncycastle.asn1.ASN1Set (the attributes of a PrivateKeyInfo). */
package asn

typealias AttributeSet = org.bouncycastle.asn1.ASN1Set
