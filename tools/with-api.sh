#!/usr/bin/env bash
# Runs the given command while the local stand-in for the Mapbox web APIs (stubs/mapbox_api.py) listens on
# port 8765, the port of mapbox_base_url in src/main/res/values/strings.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
python3 stubs/mapbox_api.py 8765 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 50); do (echo > /dev/tcp/127.0.0.1/8765) 2>/dev/null && break; sleep 0.1; done
"$@"
