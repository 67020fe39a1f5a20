#!/bin/sh
# Stand-in for a USB payment terminal: links a pseudo-terminal at /dev/ttyACM0 to
# stubs/TerminalDevice.java. Needs socat and root. Usage: stubs/terminal.sh MODEL SERIAL FIRMWARE
cd "$(dirname "$0")" || exit 1
exec socat PTY,link=/dev/ttyACM0,raw,echo=0 EXEC:"java TerminalDevice.java $*"
