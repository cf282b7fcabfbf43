#!/usr/bin/env python3
"""A stand-in for the app's server, which can't be had: it answers the calls that
data/remote/BsaClientApi.kt makes, on 127.0.0.1, for one user.

    python3 stubs/bsa_server.py --port 8080 --data bsa-state.json

--port 0 takes a free port. The first line printed is "listening on http://127.0.0.1:PORT".
Each request is logged on stderr.

It keeps its state in the JSON file that --data names: loaded at the start (missing: empty) and
written after every change. It keeps what is sent (the user type, the install attribution) and
answers from what it keeps; to hold followed roles or live games, write them in the file before
the start:

    {"followedTeamRoles": [{"teamProdId": "t1", "role": "A"}],
     "followedCategoryRoles": [{"categoryId": "c1", "role": "viewer"}],
     "liveGames": [{"gameId": "g1", "teamProdId": "t1", "teamName": "Hawks",
                    "opponentName": "Rockets", "teamScore": 40, "opponentScore": 38, "period": 3}]}

The premium status is a billing answer: it is always unpaid. A call without a bearer token gets 401.
"""
import argparse
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit


class Store:
    def __init__(self, path):
        self.path = path
        self.lock = threading.Lock()
        self.state = {}
        if os.path.exists(path):
            with open(path, encoding="utf-8") as f:
                self.state = json.load(f)

    def get(self, key, default):
        with self.lock:
            return self.state.get(key, default)

    def put(self, key, value):
        with self.lock:
            self.state[key] = value
            tmp = self.path + ".tmp"
            with open(tmp, "w", encoding="utf-8") as f:
                json.dump(self.state, f, indent=2)
            os.replace(tmp, self.path)


class Handler(BaseHTTPRequestHandler):
    store = None

    def do_GET(self):
        self.route("GET")

    def do_PUT(self):
        self.route("PUT")

    def route(self, method):
        url = urlsplit(self.path)
        auth = self.headers.get("Authorization", "")
        if not auth.startswith("Bearer ") or not auth[len("Bearer "):].strip():
            return self.answer(401, {"error": "no auth token"})
        if method == "GET" and url.path == "/user/premium-status":
            return self.answer(200, {"isPremium": False, "premiumSku": ""})
        if method == "PUT" and url.path == "/user/user-type":
            body = self.body()
            if not isinstance(body.get("userType"), str):
                return self.answer(400, {"error": "userType missing"})
            self.store.put("userType", body["userType"])
            return self.answer(200, {})
        if method == "PUT" and url.path == "/user/install-attribution":
            body = self.body()
            fields = ("afStatus", "mediaSource", "campaign")
            if not all(isinstance(body.get(k), str) for k in fields):
                return self.answer(400, {"error": "afStatus, mediaSource and campaign are needed"})
            self.store.put("installAttribution", {k: body[k] for k in fields})
            return self.answer(200, {})
        if method == "GET" and url.path == "/teams/followed/roles":
            return self.answer(200, self.store.get("followedTeamRoles", []))
        if method == "GET" and url.path == "/categories/followed/roles":
            return self.answer(200, self.store.get("followedCategoryRoles", []))
        if method == "GET" and url.path == "/live-games":
            teams = set(parse_qs(url.query).get("teamProdId", []))
            games = [g for g in self.store.get("liveGames", []) if g.get("teamProdId") in teams]
            return self.answer(200, games)
        return self.answer(404, {"error": "no such call"})

    def body(self):
        length = int(self.headers.get("Content-Length", 0))
        try:
            body = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            return {}
        return body if isinstance(body, dict) else {}

    def answer(self, status, payload):
        data = json.dumps(payload).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's server (BsaClientApi's calls).")
    parser.add_argument("--port", type=int, default=int(os.environ.get("BSA_STUB_PORT", "8080")))
    parser.add_argument("--data", default="bsa-state.json", help="the JSON file that holds its state")
    args = parser.parse_args()
    Handler.store = Store(args.data)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    sys.exit(main())
