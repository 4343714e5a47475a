#!/usr/bin/env bash
# Starts an Eclipse workbench with the Prompter plug-in under Xvfb, on the workspace
# target/workspace (WORKSPACE changes it). On first use it assembles the workbench from Maven
# Central into target/eclipse (Assemble.java); every start puts the freshly built bundle in it.
#   SERVICE_URL           the service the plug-in asks (default http://localhost:8080/prompter-service)
#   PROMPTER_TRACKING_MODE  true: the plug-in sends the feedback on its notifications to the service
#   PROMPTER_BUNDLES      more bundle jars to install, separated by spaces
#   PROMPTER_JVM_OPTIONS  more options for the workbench's JVM
#   PROMPTER_SKIP_BUILD   set: use the bundle already built in target/
#   DISPLAY               an X display to use; without it an Xvfb server is started
# The stand-in settings of stubs/web/start.sh, when written, are passed on to the workbench's JVM
# and, as http_proxy, to its browser.
set -euo pipefail
root=$(cd "$(dirname "$0")/../.." && pwd)
cd "$root"
eclipse="$root/target/eclipse"
workspace=${WORKSPACE:-$root/target/workspace}

[ -n "${PROMPTER_SKIP_BUILD:-}" ] || mvn -B -q -DskipTests package
if [ ! -d "$eclipse/raw" ]; then
	mvn -B -q -f 002_prompter/eclipse/pom.xml dependency:copy-dependencies -DoutputDirectory="$eclipse/raw"
	rm -f "$eclipse"/raw/animal-sniffer-annotations-*.jar
fi
rm -rf "$eclipse/plugins" "$eclipse/configuration"
# shellcheck disable=SC2086
java 002_prompter/eclipse/Assemble.java "$eclipse/raw" "$eclipse" target/prompter-plugin.jar ${PROMPTER_BUNDLES:-}

customization="$eclipse/configuration/plugin_customization.ini"
echo "prompter-plugin/ch.inf.usi.prompter.preferences.serviceUrl=${SERVICE_URL:-http://localhost:8080/prompter-service}" >"$customization"
[ -z "${PROMPTER_TRACKING_MODE:-}" ] || echo "prompter-plugin/ch,inf.usi.prompter.preferences.trackingMode=$PROMPTER_TRACKING_MODE" >>"$customization"

read -r -a jvm_options <<<"${PROMPTER_JVM_OPTIONS:-}"
if [ -f target/standin/jvm.options ]; then
	read -r -a standin_options <target/standin/jvm.options
	jvm_options+=("${standin_options[@]}")
	proxy=$(sed -n 's/.*-Dhttp.proxyHost=\([^ ]*\) -Dhttp.proxyPort=\([^ ]*\).*/http:\/\/\1:\2/p' target/standin/jvm.options)
	export http_proxy="$proxy" https_proxy="$proxy" no_proxy=localhost,127.0.0.1
fi

xvfb_pid=
if [ -z "${DISPLAY:-}" ]; then
	display=:$((90 + RANDOM % 100))
	Xvfb "$display" -screen 0 1600x1000x24 -nolisten tcp >/dev/null 2>&1 &
	xvfb_pid=$!
	export DISPLAY=$display
	sleep 1
fi
trap '[ -n "$xvfb_pid" ] && kill "$xvfb_pid" 2>/dev/null' EXIT

java -Xmx2g "${jvm_options[@]}" -jar "$eclipse"/plugins/org.eclipse.equinox.launcher_*.jar \
	-install "$eclipse" -configuration "$eclipse/configuration" -data "$workspace" \
	-pluginCustomization "$customization" -consoleLog -nosplash -clean
