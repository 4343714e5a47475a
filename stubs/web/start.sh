#!/usr/bin/env bash
# Starts the stand-in for the outside servers (search engines, Stack Exchange API, Stack Overflow
# pages) in the background: an HTTP proxy on 127.0.0.1:${STANDIN_HTTP_PORT:-3128} and a SOCKS5
# proxy on 127.0.0.1:9050. Makes its self-signed certificate on the first start and writes, to
# target/standin/jvm.options, the JVM settings that point a client at it.
set -euo pipefail
root=$(cd "$(dirname "$0")/../.." && pwd)
run="$root/target/standin"
http_port=${STANDIN_HTTP_PORT:-3128}
socks_port=9050
pass=standin
mkdir -p "$run"
cd "$root"

if [ ! -f "$run/truststore.p12" ]; then
	rm -f "$run/standin.p12" "$run/standin.crt"
	keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
		-dname "CN=api.stackexchange.com" -ext "SAN=dns:api.stackexchange.com,dns:startpage.com" \
		-keystore "$run/standin.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass" >/dev/null 2>&1
	keytool -exportcert -rfc -alias standin -keystore "$run/standin.p12" -storepass "$pass" -file "$run/standin.crt" >/dev/null 2>&1
	keytool -importcert -noprompt -alias standin -file "$run/standin.crt" \
		-keystore "$run/truststore.p12" -storetype PKCS12 -storepass "$pass" >/dev/null 2>&1
fi

if [ ! -f target/classes/standin/WebStandIn.class ]; then
	mvn -B -q -DskipTests compile
fi
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt

if [ -f "$run/standin.pid" ] && kill -0 "$(cat "$run/standin.pid")" 2>/dev/null; then
	echo "The stand-in is already running."
else
	nohup java -cp "target/classes:$(cat target/classpath.txt)" standin.WebStandIn stubs/web/corpus.json \
		"$http_port" "$socks_port" "$run/standin.p12" "$pass" >"$run/standin.log" 2>&1 &
	echo $! >"$run/standin.pid"
	for _ in $(seq 1 60); do
		grep -q "Stand-in ready" "$run/standin.log" && break
		sleep 0.5
	done
	grep -q "Stand-in ready" "$run/standin.log" || { cat "$run/standin.log"; exit 1; }
fi

echo "-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$http_port -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=$http_port" \
	"-Djavax.net.ssl.trustStore=$run/truststore.p12 -Djavax.net.ssl.trustStorePassword=$pass -Djavax.net.ssl.trustStoreType=PKCS12" \
	>"$run/jvm.options"
echo "Stand-in running; JVM settings in $run/jvm.options"
