#!/usr/bin/env bash
# The run command: starts the chat server, builds, then launches the app from its launcher intent under
# Robolectric against the backend stand-in (started inside the run), printing each screen it reaches and
# saving a PNG of each under target/screens.
set -euo pipefail
cd "$(dirname "$0")/.."
tools/prosody.sh start
trap 'tools/prosody.sh stop' EXIT
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/test.cp -Dmdep.includeScope=test
# C1 only (TieredStopAtLevel=1): HotSpot 17's C2 compiler crashed once (SIGSEGV in Node::uncast) on instrumented classes
java -XX:TieredStopAtLevel=1 -Xmx3g --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false \
  -Djavax.net.ssl.trustStore=target/prosody/truststore.jks \
  -cp "target/test-classes:target/classes:$(cat target/test.cp)" com.renmerex.mycosta.AppLauncher
