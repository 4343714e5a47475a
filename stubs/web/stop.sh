#!/usr/bin/env bash
# Stops the stand-in that start.sh started.
set -euo pipefail
pidfile="$(cd "$(dirname "$0")/../.." && pwd)/target/standin/standin.pid"
if [ -f "$pidfile" ]; then
	kill "$(cat "$pidfile")" 2>/dev/null || true
	rm -f "$pidfile"
fi
