#!/usr/bin/env bash
# Runs the plug-in's tests (the bundle prompter-plugin-tests) inside a real workbench on a fresh
# workspace, against the running service, and fails when one of them fails. The build runs it
# after packaging (mvn verify); it needs the Debian packages that .ci/run installs.
set -euo pipefail
root=$(cd "$(dirname "$0")/../.." && pwd)
results="$root/target/workbench-tests.txt"
rm -rf "$results" "$root/target/test-workspace"
export WORKSPACE="$root/target/test-workspace"
export PROMPTER_BUNDLES="$root/target/prompter-plugin-tests.jar"
export PROMPTER_JVM_OPTIONS="-Dprompter.test.results=$results"
export PROMPTER_SKIP_BUILD=1
timeout 900 bash "$root/002_prompter/eclipse/workbench.sh" >"$root/target/workbench-tests.log" 2>&1 || true
if [ ! -f "$results" ]; then
	tail -40 "$root/target/workbench-tests.log"
	echo "The workbench tests did not run."
	exit 1
fi
cat "$results"
head -1 "$results" | grep -q ", 0 failed$"
