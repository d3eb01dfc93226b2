#!/usr/bin/env bash
# Starts the app on an inbox: runs the start example (StartApp, under Robolectric) for SECONDS
# seconds, and, once the service has started, feeds the controller stand-in the inbox's lines one a
# second, as the device's controller hands its messages on. Usage: bash start.sh INBOX [SECONDS]
set -eu
cd "$(dirname "$0")"
inbox=$1
feed=target/start.inbox
mkdir -p target
: > "$feed"
rm -f target/controller.outbox
mvn -q test -Dtest=StartApp -Dinbox="$feed" -Dseconds="${2:-40}" &
app=$!
while kill -0 "$app" 2>/dev/null && ! grep -qs runControl target/controller.outbox; do
    sleep 1
done
while IFS= read -r line; do
    sleep 1
    echo "$line" >> "$feed"
done < "$inbox"
wait "$app"
