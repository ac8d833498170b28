#!/bin/sh
# Makes the replacement server's TLS certificate at build time (nothing binary is committed):
#   $2/server.p12      key + self-signed certificate (subjectAltName = every name in the hosts file)
#   $2/truststore.p12  that certificate alone, for -Djavax.net.ssl.trustStore
# Usage: make-cert.sh <hosts file> <output dir>   (KEYTOOL may name the keytool to use)
# Skipped when the truststore is newer than the hosts file.
set -e
HOSTS=$1
OUT=$2
KEYTOOL=${KEYTOOL:-keytool}
if [ -f "$OUT/truststore.p12" ] && [ "$OUT/truststore.p12" -nt "$HOSTS" ]; then
  exit 0
fi
rm -rf "$OUT"
mkdir -p "$OUT"
SAN=$(awk '!/^[[:space:]]*#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$HOSTS")
"$KEYTOOL" -genkeypair -alias stub -keyalg EC -groupname secp256r1 -validity 3650 \
  -dname "CN=stub-server" -ext "SAN=$SAN,ip:127.0.0.1" -ext "EKU=serverAuth" \
  -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$KEYTOOL" -exportcert -rfc -alias stub -keystore "$OUT/server.p12" -storepass changeit -file "$OUT/stub.pem"
"$KEYTOOL" -importcert -noprompt -alias stub -file "$OUT/stub.pem" \
  -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass changeit
