#!/usr/bin/env bash
# Stops what start.sh started: Tomcat and the stand-in for the outside servers.
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
export CATALINA_HOME="$root/target/tomcat" CATALINA_BASE="$root/target/tomcat" CATALINA_PID="$root/target/tomcat/tomcat.pid"
if [ -x "$CATALINA_HOME/bin/shutdown.sh" ]; then
	"$CATALINA_HOME/bin/shutdown.sh" 10 -force >/dev/null 2>&1
fi
bash "$root/stubs/web/stop.sh"
